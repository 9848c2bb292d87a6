/*
 * Offers static greeting printers and instance methods that return new Date objects, throw wrapped
 * exceptions, compare clock readings or run empty loops. The class has no fields, so its methods
 * share nothing and need no particular call order.
 */
package com.galterel.shufa.diagnostics;

import java.util.Date;

public class HelloPrinter {
    /**
     * Prints "Hello" regardless of args, which may be null because it is never touched.
     */
    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate() {
        return new Date();
    }

    /**
     * Always ends in a RuntimeException wrapping an Exception with message "Failed"; no path
     * returns normally.
     */
    public void throwFailure() {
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

    public void spinTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Prints exactly one of three messages, chosen by comparing the origin with later, separate
     * clock readings rather than one stored value.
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

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date nowTimestamp() {
        return new Date();
    }

    public void countTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date todayDate() {
        return new Date();
    }

    public Date freshDate() {
        return new Date();
    }

    public void pauseTenCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date presentDate() {
        return new Date();
    }

    public void waitTenRounds() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void loopTenSteps() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void repeatTenTimes() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
