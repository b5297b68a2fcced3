/*
 * One ProgressiveAsset entry: a VP file name paired with its first BUDAFile name.
 */
package com.pelvodor.vfs;

/**
 * ProgressiveAssetFile
 *
 */

class ProgressiveAsset {
	public String VPFileName;
	public String BUDAFileName;
}
