/*
 * Keeps the latest requested control role and audio category in one process-wide instance.
 * changeAVControlRole records each accepted request and passes it to doChangeRole. doChangeRole
 * makes the request current when no role is current, and otherwise queues it as text.
 * resetWithRole puts every field back to a fresh start.
 */
package com.tencent.pe.core;

import android.text.TextUtils;

import com.tencent.pe.core.Interface.IMediaChangeRoleDelegate;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ChangeRoleManager {

    public int lastResult;
    public String lastRequestRole;
    public Integer lastRequestAudioCategory;
    public String currentRequestRole;
    public Integer currentRequestAudioCategory;

    public static ChangeRoleManager INSTANCE = new ChangeRoleManager();

    public ConcurrentLinkedQueue requestQueue = new ConcurrentLinkedQueue();
    public IMediaChangeRoleDelegate delegate;

    public static ChangeRoleManager getINSTANCE() {
        return INSTANCE;
    }

    public void changeAVControlRole(String role, int audioCategory) {
        // TextUtils.equals treats two nulls as equal, so after resetWithRole(null) sets lastResult
        // to 0, a request with a null role returns here without being recorded.
        if (lastResult == 0 && TextUtils.equals(role, lastRequestRole)) {
            return;
        }
        this.lastRequestRole = role;
        this.lastRequestAudioCategory = audioCategory;
        doChangeRole();
    }

    public String getCurrentRole() {
        return currentRequestRole;
    }

    private String generateChangeRoleItemString(String role, int audioCategory) {
        // A role "x" with category 2 is queued as "x 2".
        return String.format("%s %d", role, audioCategory);
    }

    private void doChangeRole() {
        if (currentRequestRole != null) {
            String changeString = generateChangeRoleItemString(lastRequestRole, lastRequestAudioCategory);
            requestQueue.offer(changeString);
        } else {
            currentRequestRole = lastRequestRole;
            currentRequestAudioCategory = lastRequestAudioCategory;
        }

    }

    public void resetWithRole(String role) {
        requestQueue.clear();
        this.lastRequestRole = role;
        this.lastRequestAudioCategory = 0;
        this.currentRequestRole = null;
        this.currentRequestAudioCategory = 0;
        // A non-null role leaves lastResult at -1, so the early return in changeAVControlRole
        // cannot skip a repeat of that role.
        if (role == null) {
            lastResult = 0;
        } else {
            lastResult = -1;
        }
    }
}
