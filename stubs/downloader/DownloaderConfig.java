// Stand-in for PRDownloader's PRDownloaderConfig (com.mindorks.android:prdownloader, not served):
// timeouts and user agent of the downloads. The database (resume after restart) is not kept.
package downloader;

public final class DownloaderConfig {
    final int connectTimeout;
    final int readTimeout;
    final String userAgent;

    private DownloaderConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        userAgent = builder.userAgent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int connectTimeout = 20000;
        private int readTimeout = 20000;
        private String userAgent;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike PRDownloader, where it turns on the database
         * that lets downloads resume after a restart.
         */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }
    }
}
