/*
 * Gives Fresco's image pipeline a fixed bitmap memory-cache setting: every get call returns the
 * MemoryCacheParams instance passed to the constructor.
 */
package com.selbebex.kelu.util;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    
    final MemoryCacheParams params;

    BitmapMemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }
    @Override
    public MemoryCacheParams get() {
        return params;
    }
}
