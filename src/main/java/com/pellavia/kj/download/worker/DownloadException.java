/*
 * Checked exception for download failures. Its three nested subclasses each carry one fixed
 * message, for length mismatch, interruption and network error.
 */
package com.pellavia.kj.download.worker;

/**
 * 下载任务基础异常类
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public static class ContentLengthMismatchException extends DownloadException {

        private static final long serialVersionUID = 2L;

        /**
         * DownloadThread throws this when the temporary file's length differs from the expected
         * size, or when the rename to the final file fails.
         */
        public ContentLengthMismatchException() {
            super(MSG_LENGTH_MISMATCH);
        }
    }

    public static class DownloadInterruptedException extends DownloadException {

        private static final long serialVersionUID = 3L;

        public DownloadInterruptedException() {
            super(MSG_INTERRUPTED);
        }
    }

    public static class NetworkException extends DownloadException {

        private static final long serialVersionUID = 4L;

        public NetworkException() {
            super(MSG_NETWORK_ERROR);
        }
    }

    private static final String MSG_LENGTH_MISMATCH = "downloaded file length is not unequal to content length";

    private static final String MSG_INTERRUPTED = "download thread is interrupt!";

    private static final String MSG_NETWORK_ERROR = "network error!";

    /**
     * Protected, so only subclasses and this package can pass a message.
     */
    protected DownloadException(String msg) {
        super(msg);
    }
}
