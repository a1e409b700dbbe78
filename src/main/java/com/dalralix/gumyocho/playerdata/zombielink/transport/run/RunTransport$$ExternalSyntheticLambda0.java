/*
 * Function0 that holds a RunTransport and, on invoke, returns
 * RunTransport.getRunRacePreferencesDTO$lambda$0 applied to it.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run;

import kotlin.jvm.functions.Function0;

public final class RunTransport$$ExternalSyntheticLambda0 implements Function0 {
    public final RunTransport transport;

    public RunTransport$$ExternalSyntheticLambda0(RunTransport runTransport) {
        this.transport = runTransport;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached here, so each invoke calls the static helper again.
        return RunTransport.getRunRacePreferencesDTO$lambda$0(this.transport);
    }
}
