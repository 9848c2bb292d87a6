/*
 * Groups greeting printers, wrapped-exception throwers, clock-ordering checks, empty ten-step
 * loops and a current-time Date factory. There are no fields, so every method works only with its
 * own locals and the system clock, and the methods can be called independently and in any order.
 * Each throwing method builds a new exception pair on every call, so its stack trace points at the
 * call that triggered it.
 */
package com.galterel.shufa.diagnostics;

import java.util.Date;

public class LoopRunner {
    /**
     * Writes "Hello" plus a line separator to standard output; args is unused, so any array,
     * including null, works.
     */
    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNow(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Wraps a freshly thrown checked Exception in a RuntimeException so the method's signature
     * needs no throws clause; the caller can recover the "Failed" message through getCause().
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Three readings are possible: origin, then a new read for the less-than test and another for
     * the equality test. Example: origin 7000, reads of 7001 and 7002 print the forward message;
     * reads of 7000 and 7000 print the stood-still message.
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

    public void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Iterates with i from 0 to 9; the body is empty, so no output, result or state change
     * follows.
     */
    public void pauseTenCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void idleTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void verifyTimeStep() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Behaves like the other throwers here: the RuntimeException is raised on every call and its
     * cause holds the message "Failed".
     */
    public void escalateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void countToTen() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void reportTimeOrder() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a newly built Date holding the current time in milliseconds.
     */
    public Date currentDate() {
        return new Date();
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

    public void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void waitTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
