package com.sellarix.mujamaa.Model;

// The error part of a server reply.
public class ErrorModel {
    /**
     * details holds the messages and fits ErrorMessagesDialog's setMessages(String...).
     */
    public String[] details;
}
