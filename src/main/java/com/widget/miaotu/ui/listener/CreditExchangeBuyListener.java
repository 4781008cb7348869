/*
 * Callback interface whose BuyData receives a message code, a count, a bean as a plain Object and
 * an index.
 */
package com.widget.miaotu.ui.listener;

public interface CreditExchangeBuyListener {
    public void BuyData(int msg, int count, Object bean, int index);
}
