/*
 * Holds small standalone routines: static methods that print a greeting, methods that return the
 * current time as a Date, methods that throw an unchecked exception on every call, methods that
 * compare successive clock readings, and loops of ten empty iterations. The class has no fields,
 * so its methods share no state and can be called in any order.
 */
package com.galterel.shufa.diagnostics;

import java.util.Date;

public class ClockWatcher {
    /**
     * Writes "Hello" and a line break to standard output; args is never read, so a null or empty
     * array gives the same output.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date from the clock's current millisecond value, so two calls return
     * separate objects.
     */
    public Date todayDate() {
        return new Date();
    }

    /**
     * Throws a checked Exception and wraps it at once in a RuntimeException, so callers need no
     * throws clause; the "Failed" exception stays reachable as the cause, and the method never
     * returns normally.
     */
    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each comparison takes its own fresh clock reading instead of reusing one value: with origin
     * 1000, a second read of 1000 skips the first branch, and a third read of 1001 then fails the
     * equality test, so the forward message prints.
     */
    public void checkTimeDirection() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs i from 0 to 9 with an empty body; it returns nothing and changes no state.
     */
    public void countTenLoops() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    public void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void verifyClockProgress() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date freshDate() {
        return new Date();
    }

    public void waitTenLoops() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    public void inspectTimeFlow() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date presentDate() {
        return new Date();
    }

    public void raiseFailureAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date newDateValue() {
        return new Date();
    }

    public void pauseTenCycles() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    public void loopTenRounds() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    public Date stampDate() {
        return new Date();
    }

    public Date dateNow() {
        return new Date();
    }
}
