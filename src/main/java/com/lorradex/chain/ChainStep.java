package com.lorradex.chain;

import com.lorradex.context.ChainContext;
import com.lorradex.request.ChainRequest;

/** One step of a chain. A step calls chain.proceed(this) to run the step after it. */
public interface ChainStep {

    void execute(Chain chain);

    interface Chain {

        void proceed(ChainStep step);

        ChainRequest getRequest();

        ChainContext getContext();
    }
}
