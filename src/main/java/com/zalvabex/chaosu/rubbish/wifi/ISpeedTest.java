/*
 * Contract for network tests that report through TestCallBack, either a numeric success result or
 * an error message, and that can be cancelled.
 */
package com.zalvabex.chaosu.rubbish.wifi;

public interface ISpeedTest {

    public interface TestCallBack {
        void error(String message);

        void success(long result);
    }

    void cancel();

    void downTest(TestCallBack testCallBack);

    void upTest(TestCallBack testCallBack);
}
