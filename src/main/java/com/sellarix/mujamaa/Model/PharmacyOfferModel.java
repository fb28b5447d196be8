package com.sellarix.mujamaa.Model;

// A limited pharmacy offer.
public class PharmacyOfferModel {
    /**
     * Plain fields filled by name from the server reply.
     */
    public int id;
    public String title;
    public String photo;
}
