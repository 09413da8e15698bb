package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 客户端的回调：服务进程的结果（Bundle）转成对应的结果对象后交给 onXxxFinished；
 * 服务不可用或超时时，用错误码构造一个结果交给同一个方法
 */
public abstract class RemoteCallback {

    public interface LocalCallback {
        /** @return true表示结果已交付，这个请求结束 */
        boolean onResult(RemoteData args, Bundle result);

        void onError(RemoteData args, int errorCode);
    }

    public abstract static class TransferCallback implements LocalCallback {
        public abstract void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            RemoteData.TransferResult r = new RemoteData.TransferResult(result);
            onTransferFinished((RemoteData.TransferArgs) args, r);
            return !r.getHasNext();
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.TransferResult r = new RemoteData.TransferResult();
            r.setWnsCode(errorCode);
            onTransferFinished((RemoteData.TransferArgs) args, r);
        }
    }

    public abstract static class AuthCallback implements LocalCallback {
        public abstract void onAuthFinished(RemoteData.AuthArgs args, RemoteData.AuthResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onAuthFinished((RemoteData.AuthArgs) args, new RemoteData.AuthResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.AuthResult r = new RemoteData.AuthResult();
            r.setResultCode(errorCode);
            onAuthFinished((RemoteData.AuthArgs) args, r);
        }
    }

    public abstract static class OAuthLocalCallback implements LocalCallback {
        public abstract void onOAuthFinished(RemoteData.AuthArgs args, RemoteData.OAuthResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onOAuthFinished((RemoteData.AuthArgs) args, new RemoteData.OAuthResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.OAuthResult r = new RemoteData.OAuthResult();
            r.setResultCode(errorCode);
            onOAuthFinished((RemoteData.AuthArgs) args, r);
        }
    }

    public abstract static class LoginCallback implements LocalCallback {
        public abstract void onLoginFinished(RemoteData.LoginArgs args, RemoteData.LoginResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onLoginFinished((RemoteData.LoginArgs) args, new RemoteData.LoginResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            onLoginFinished((RemoteData.LoginArgs) args, new RemoteData.LoginResult(errorCode));
        }
    }

    public abstract static class LogoutCallback implements LocalCallback {
        public abstract void onLogoutFinished(RemoteData.LogoutArgs args, RemoteData.LogoutResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onLogoutFinished((RemoteData.LogoutArgs) args, new RemoteData.LogoutResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.LogoutResult r = new RemoteData.LogoutResult();
            r.setResultCode(errorCode);
            onLogoutFinished((RemoteData.LogoutArgs) args, r);
        }
    }

    public abstract static class RegGidCallback implements LocalCallback {
        public abstract void onRegGidFinished(RemoteData.RegGidArgs args, RemoteData.RegGidResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onRegGidFinished((RemoteData.RegGidArgs) args, new RemoteData.RegGidResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.RegGidResult r = new RemoteData.RegGidResult();
            r.setWnsCode(errorCode);
            onRegGidFinished((RemoteData.RegGidArgs) args, r);
        }
    }

    public abstract static class RegCallback implements LocalCallback {
        /** errorCode为0时result是服务端的结果 */
        public abstract void onRegFinished(RemoteData.RegArgs args, int errorCode, RemoteData.RegResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onRegFinished((RemoteData.RegArgs) args, 0, new RemoteData.RegResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            onRegFinished((RemoteData.RegArgs) args, errorCode, null);
        }
    }

    public abstract static class StatePassCallback implements LocalCallback {
        public abstract void onStatePassFinished(RemoteData.StatePassArgs args, RemoteData.StatePassResult result);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onStatePassFinished((RemoteData.StatePassArgs) args, new RemoteData.StatePassResult(result));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            RemoteData.StatePassResult r = new RemoteData.StatePassResult();
            r.setResultCode(errorCode);
            onStatePassFinished((RemoteData.StatePassArgs) args, r);
        }
    }

    public abstract static class ReportLogCallback implements LocalCallback {
        /** 结果码在结果的"ret"里，0为成功 */
        public abstract void onReportLogFinished(RemoteData.ReportLogArgs args, int resultCode);

        @Override
        public boolean onResult(RemoteData args, Bundle result) {
            onReportLogFinished((RemoteData.ReportLogArgs) args, result == null ? 0 : result.getInt("ret"));
            return true;
        }

        @Override
        public void onError(RemoteData args, int errorCode) {
            onReportLogFinished((RemoteData.ReportLogArgs) args, errorCode);
        }
    }
}
