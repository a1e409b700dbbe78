/*
 * Function0 that holds a RunTransport and, on invoke, returns RunTransport.getRunInfoDTO$lambda$1
 * applied to it.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run;

import kotlin.jvm.functions.Function0;

public final class RunTransport$$ExternalSyntheticLambda1 implements Function0 {
    public final RunTransport transport;

    public RunTransport$$ExternalSyntheticLambda1(RunTransport runTransport) {
        this.transport = runTransport;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached here, so each invoke calls the static helper again.
        return RunTransport.getRunInfoDTO$lambda$1(this.transport);
    }
}
