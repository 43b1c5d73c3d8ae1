/*
 * Marks the listener's message read in the adapter's message DAO when run.
 */
package com.selbebex.kelu.adapter;

class MarkMessageReadTask implements Runnable {

	VoiceMessageClickListener owner;

	MarkMessageReadTask(VoiceMessageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.messageDao.setMsgRead(owner.message);
	}

}
