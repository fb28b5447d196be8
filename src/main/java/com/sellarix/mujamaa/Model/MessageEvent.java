/*
 * Pairs a type string with an optional payload object; the one-argument constructor leaves data
 * null.
 */
package com.sellarix.mujamaa.Model;

// An EventBus message.
public class MessageEvent {
    public String type;
    public Object data;

    public MessageEvent(String type) {
        this.type = type;
    }

    public MessageEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
