package cn.beecloud.async;

/**
 * Stand-in for BeeCloud's result type (cn.beecloud, not served): what a BCCallback receives.
 */
public interface BCResult {
}
