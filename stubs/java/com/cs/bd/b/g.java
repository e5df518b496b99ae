package com.cs.bd.b;

// Stand-in for the buy-channel SDK's init parameters (obfuscated name g), built with g.a_2; kept as given.

public final class g {

    public final String channel;
    public final int moduleId;
    public final String commerceId;
    public final String productKey;
    public final String accessKey;
    /** The callers do not say what the two flags mean; they are kept as given. */
    public final boolean flag;
    public final boolean option;

    private g(a_2 builder) {
        channel = builder.channel;
        moduleId = builder.moduleId;
        commerceId = builder.commerceId;
        productKey = builder.productKey;
        accessKey = builder.accessKey;
        flag = builder.flag;
        option = builder.option;
    }

    /** Handler given with the parameters; the callers give one without members. */
    public interface b {
    }

    public static final class a_2 {
        private final String channel;
        private final int moduleId;
        private final String commerceId;
        private final String productKey;
        private final String accessKey;
        private final boolean flag;
        private boolean option;

        public a_2(String channel, int moduleId, String commerceId, b handler, boolean flag, String productKey,
                   String accessKey) {
            this.channel = channel;
            this.moduleId = moduleId;
            this.commerceId = commerceId;
            this.flag = flag;
            this.productKey = productKey;
            this.accessKey = accessKey;
        }

        public a_2 a(boolean option) {
            this.option = option;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
