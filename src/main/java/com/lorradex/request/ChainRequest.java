package com.lorradex.request;

/** The request that the caller starts a chain with; the chain hands it to every step. */
public class ChainRequest {
}
