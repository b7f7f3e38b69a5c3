package gson.config.bean.local;

/** A tag of an ad slot in the ad config; the facade holds them, nothing reads their parts. */
public class AdzTag {
}
