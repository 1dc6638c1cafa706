package com.dradenor.net.v2;

/** Reply class of inputs that name none: the data is read and dropped. */
public class EmptyInputClass {
}
