package com.sellarix.mujamaa.Model;

// A remembered login (mobile kept in email, as LoginFragment does).
public class LoginMemberModel {
    public String email;
    public String password;
}
