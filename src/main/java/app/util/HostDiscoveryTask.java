/*
 * Checks every address from startIp to endIp for reachability, using a pool of 16 threads, and
 * publishes one progress update per probed address. The update carries a HostBean when the host
 * answered and null otherwise. doInBackground only queues the probes and then waits for the pool.
 * Cancellation stops both the queuing and any probe that has not started yet.
 */
package app.util;

import com.zalvabex.chaosu.utils.antirub.network.HostBean;
import com.zalvabex.chaosu.viewmodel.WifiAntiRubVM;

import app.util.antirub.network.NetInfo;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Probes every address of the range for reachability and reports each host that answers.
 */
public class HostDiscoveryTask extends AbstractDiscovery {
    /**
     * Milliseconds each isReachable call may wait for one address.
     */
    private static final int TIMEOUT = 500;
    private static final int THREADS = 16;

    public HostDiscoveryTask(WifiAntiRubVM viewModel) {
        super(viewModel);
    }

    @Override
    public Void doInBackground(Void... voids) {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (long ip = startIp; ip <= endIp && !isCancelled(); ip++) {
            final long number = ip;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    probe(number);
                }
            });
        }
        // shutdown lets queued probes finish, and awaitTermination blocks this thread until they
        // do or an hour passes.
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            pool.shutdownNow();
        }
        return null;
    }

    private void probe(long number) {
        if (isCancelled()) {
            return;
        }
        HostBean host = null;
        try {
            InetAddress address = InetAddress.getByName(NetInfo.numberToIp(number));
            if (address.isReachable(TIMEOUT)) {
                host = new HostBean();
                host.ipAddress = address.getHostAddress();
                host.deviceName = address.getCanonicalHostName();
                // this device is the phone of the range
                host.deviceType = number == rangeBase ? 1 : 0;
            }
        } catch (Exception e) {
            // A failed lookup is reported the same way as a silent host.
            host = null;
        }
        // Probes run on several threads at once, so the count is only incremented under this
        // task's lock.
        synchronized (this) {
            scannedCount++;
        }
        publishProgress(host);
    }
}
