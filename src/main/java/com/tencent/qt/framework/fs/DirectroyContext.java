/*
 * Builds a directory tree: initContext makes a root node of type APP_ROOT_DIR and attaches the
 * subclass's initDirectories result as its children.
 */
package com.tencent.qt.framework.fs;

import java.util.Collection;

public abstract class DirectroyContext {	
	public static final int APP_ROOT_DIR = 1;
	
	public Directory baseDirectory;
	
	/**
	 * Runs initDirectories before any subclass field initializers have run.
	 */
	public DirectroyContext(String root) {
		initContext(root);
	}
	
	public DirectroyContext() {}
	
	public Directory getBaseDirectory() {
		return baseDirectory;
	}
	public void initContext(String root) {
		baseDirectory = new Directory(root, null);
		baseDirectory.setType(APP_ROOT_DIR);
		
		Collection<Directory> sub_dir = initDirectories();
		if (sub_dir != null && sub_dir.size() > 0) {
			baseDirectory.addChildren(sub_dir);
		}
	}
	
	public abstract Collection<Directory> initDirectories();
}
