/*
 * Builds the Fresco ImagePipelineConfig once per process. It sets a bitmap memory cache capped at
 * a quarter of the maximum heap, a small-image disk cache under the app cache directory, and a
 * main disk cache under external storage. Each disk cache has its own limits for low and very low
 * disk space.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class ImagePipelineProvider {
	
	private static final int maxHeapBytes = (int)Runtime.getRuntime().maxMemory();
	/**
	 * Example: a 268435456-byte maximum heap gives 67108864 bytes, which is used for both the
	 * cache size and the eviction-queue size.
	 */
	public  static final int MAX_MEMORY_CACHE_SIZE = maxHeapBytes/4;
	
	/**
	 * Byte counts of 10, 20 and 30 MiB; the small-image cache's normal cap comes from
	 * MAX_DISK_CACHE_SIZE.
	 */
	public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 10485760;
	public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 20971520;
	public static final int MAX_SMALL_DISK_CACHE_SIZE = 31457280;
	
	public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 31457280;
	public static final int MAX_DISK_CACHE_LOW_SIZE = 62914560;
	public static final int MAX_DISK_CACHE_SIZE = 104857600;
	
	
	private static ImagePipelineConfig imagePipelineConfig;
	private static ImagePipelineConfig buildImagePipelineConfig(Context ctx){
		// Only the byte totals are bounded, since the entry counts and the per-entry size limit
		// are Integer.MAX_VALUE.
		final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		Supplier<MemoryCacheParams> bitmapCacheParamsSupplier  = new BitmapMemoryCacheParamsSupplier(bitmapCacheParams);
		DiskCacheConfig smallImagePipelineCacheDiskConfig = DiskCacheConfig.newBuilder().setBaseDirectoryPath(ctx.getApplicationContext().getCacheDir())
		.setBaseDirectoryName("imagepipeline_cache")
		.setMaxCacheSize(MAX_DISK_CACHE_SIZE).setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE).setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE).build();
		// Both caches use the folder name imagepipeline_cache, but their different base paths keep
		// them apart.
		DiskCacheConfig mainImagePipelineCacheDiskConfig = DiskCacheConfig.newBuilder().setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
		.setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(MAX_DISK_CACHE_SIZE)
		.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE).setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE).build();
		
		ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(ctx).
				setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier).setMainDiskCacheConfig(mainImagePipelineCacheDiskConfig)
				.setSmallImageDiskCacheConfig(smallImagePipelineCacheDiskConfig).build();
		return imagePipelineConfig;
	}
	
	/**
	 * The first call builds the config from ctx. Later calls return that same object and ignore
	 * their ctx argument.
	 */
	public static ImagePipelineConfig getImagePipelineConfig(Context ctx){
		if(imagePipelineConfig == null){
			imagePipelineConfig = buildImagePipelineConfig(ctx);
		}
		return imagePipelineConfig;
	}

}
