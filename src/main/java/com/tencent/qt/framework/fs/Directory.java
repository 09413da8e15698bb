/*
 * A mutable tree node that records a path, a type code, cache settings and an expiry, linked to
 * its parent and to a list of children that is created on first use. All three add methods go
 * through addChild(Directory), which points the child's parent at this node before appending it.
 */
package com.tencent.qt.framework.fs;

import java.util.ArrayList;
import java.util.Collection;

public final class Directory {
	public String path;
	public Directory parent = null;
	/**
	 * Stays null until the first addChild, so getChildren returns null for a leaf.
	 */
	public Collection<Directory> children;
	
	public int type = -1;
	public boolean forCache = false;
	public long expiredTime = -1;
	
	public Directory(String p, Directory dir) {
		path = p;
		parent = dir;
	}
	
	public void addChild(Directory dir) {
		if (children == null) {
			children = new ArrayList<Directory>();
		}
		
		dir.parent = this;
		children.add(dir);
	}
	
	public void addChildren(Collection<Directory> co) {
		if (co == null || co.size() == 0) {
			return;
		}
		
		for(Directory dir : co) {
			addChild(dir);
		}
	}
	
	/**
	 * Seconds are stored unchanged; zero or negative leaves expiredTime at -1 and forCache false.
	 */
	public void addChild(int t, String subPath, long seconds) {
		Directory newDir = new Directory(subPath, this);
		newDir.setType(t);
		
		// a positive expiry marks the directory as a cache directory
		if (seconds > 0) {
			newDir.setExpiredTime(seconds);
			newDir.setForCache(true);
		}
		
		addChild(newDir);
	}
	
	public Collection<Directory> getChildren() {
		return children;
	}
	
	public long getExpiredTime() {
		return expiredTime;
	}
	
	public Directory getParent() {
		return parent;
	} 
	
	public String getPath() {
		return path;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isForCache() {
		return forCache;
	}
	
	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}
	
	public void setForCache(boolean forCache) {
		this.forCache = forCache;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
