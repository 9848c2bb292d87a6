package com.garrerex.dict.view

/** An error of the app's own logic, such as an unknown option value. */
class GarrerexException(message: String) : RuntimeException(message)
