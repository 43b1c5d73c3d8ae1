/*
 * Reports a fingerprint mismatch for the latest version's file URL to the server; it runs on the
 * thread pool because the report is a network POST.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.R;

class InstallErrorReporter implements Runnable {
	final UpgradeService service;
	
	InstallErrorReporter(UpgradeService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.versionManager.reportInstallError(service.latestVersion.getFileUrl(), 
				service.getString(R.string.err_md5_check_failed));
	}
}
