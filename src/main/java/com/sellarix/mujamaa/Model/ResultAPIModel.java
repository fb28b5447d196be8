package com.sellarix.mujamaa.Model;

// Every server reply: the payload, or the error the server sent.
public class ResultAPIModel<T> {
    /**
     * Either field can be null when its key is missing, so callers must check error as well as
     * data.
     */
    public T data;
    public ErrorModel error;
}
