package com.common.common;

/**
 * The store channels that the SDK treats apart. A channel equals another channel or a String of
 * the same name, so it can be compared with the channel name that ChannelUtil2 gives.
 */
public final class Channel {
    public static final Channel GOOGLE = new Channel("google");
    public static final Channel SAMSUNG = new Channel("samsung");
    public static final Channel AMAZON = new Channel("amazon");
    public static final Channel OPPO = new Channel("oppo");

    private final String channel;

    private Channel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Channel) {
            return channel.equals(((Channel) o).channel);
        }
        return o instanceof String && channel.equals(o);
    }

    @Override
    public int hashCode() {
        return channel.hashCode();
    }

    @Override
    public String toString() {
        return channel;
    }
}
