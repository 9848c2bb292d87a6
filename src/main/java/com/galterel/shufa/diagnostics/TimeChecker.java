/*
 * Provides greeting printers, Date factories, methods that throw unchecked exceptions, checks on
 * the order of clock readings and empty loops. The class keeps no fields, so no method depends on
 * another having run first and calls can be made in any order. The clock checks use
 * System.currentTimeMillis, a wall-clock value that can move backwards if the system time is
 * changed.
 */
package com.galterel.shufa.diagnostics;

import java.util.Date;

public class TimeChecker {
    /**
     * Prints "Hello" to standard output; args is never read, so its length or a null value changes
     * nothing.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call yields a separate Date for the current instant.
     */
    public Date currentDate() {
        return new Date();
    }

    /**
     * A checked Exception is thrown and caught right away, then rethrown wrapped in a
     * RuntimeException, so the method always fails with an unchecked exception whose cause carries
     * "Failed".
     */
    public void throwFailure() {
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

    /**
     * Runs ten empty iterations, i from 0 through 9; no state is read or written.
     */
    public void countToTen() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void idleTenSteps() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * The equality branch compares the origin with a third reading, not the second: origin 3000,
     * second read 3000, third read 3001 skips both tests and prints the forward message.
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

    /**
     * The backwards branch fires only when a later reading is below the origin, for example origin
     * 9000 and a second read of 8999 after the wall clock is set back.
     */
    public void verifyTimeGap() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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

    /**
     * Raises the same RuntimeException-wrapping-Exception pair as the other throwers, on every
     * call.
     */
    public void raiseAlert() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date freshDate() {
        return new Date();
    }

    public void examineTimeMoving() {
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

    public void spinTenSteps() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void waitTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void repeatTenTimes() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void loopTenTimes() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
