package com.obvavo.ads;

/**
 * An ad of the aggregator; a platform adapter loads and shows it.
 */
public interface Ad {
    /**
     * What a caller sets before a load, its listeners above all.
     */
    interface LoadAdConf {
    }
}
