// Stand-in for the youth banner carousel (not the real library): the page-change animations a
// Banner can be given. The stand-in keeps the choice but switches images without animating.
package com.youth.banner;

public enum Transformer {
    Accordion
}
