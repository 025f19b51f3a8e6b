package com.lorradex.context;

/** The context that the caller starts a chain with; the chain hands it to every step. */
public class ChainContext {
}
