/*
 * A single shared java.util.Random for the whole process, seeded once.
 */
package com.obvavo.core.tool;

import java.util.Random;

public class RandomTool {
    public static final Random sRandom = new Random();
}
