/*
 * Lets a source of text edits take and drop TextWatcher callbacks.
 */
package com.tencent.mtt.log.plugin.useraction;

import android.text.TextWatcher;

public interface ITextChangedWatchable {

	void addWatcher(TextWatcher watcher);
	
	void removeWatcher(TextWatcher watcher);
	
}
