package app.netconfig;

/**
 * The network proxy that NetConfig hands out.
 */
public class NetProxy {
}
