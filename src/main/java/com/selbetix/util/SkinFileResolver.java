/*
 * Turns a skin name into an absolute path inside the skin directory that SkinFileUtils reports,
 * logging that directory first. getType returns Integer.MAX_VALUE as this loader's type.
 */
package com.selbetix.util;

import android.content.Context;

import java.io.File;

/**
 * 皮肤文件的解析器。 <br/>
 * 它用于把指定皮肤文件名转换为皮肤文件的路径名。
 */

public class SkinFileResolver extends skin.support.load.SkinSDCardLoader {

	/**
	 * 把指定的皮肤文件名，转换为完整的皮肤文件路径。
	 * 
	 * @param context
	 *            为当前activity或者application的上下文。
	 * @param skinName
	 *            为输入的皮肤名。
	 * 
	 * @return 皮肤目录下该文件的绝对路径。
	 */

	@Override
	protected String getSkinPath(Context context, String skinName) {
		LogUtil.error("tyl", "file Path == " + skin.support.utils.SkinFileUtils.getSkinDir(context));

		// The skin name is resolved as a child of that directory.
		File file = new File(skin.support.utils.SkinFileUtils.getSkinDir(context), skinName);
		return file.getAbsolutePath();
	}

	@Override
	public int getType() {
		return Integer.MAX_VALUE;
	}

}
