/*
 * Offers two checks: a loose match against Android's Patterns.PHONE, and a strict one with
 * libphonenumber that also requires the number to be a mobile number.
 */
package com.sellarix.mujamaa.Utils;

import android.util.Patterns;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Mobile number checks.
 */
public class PhoneHandler {

    public static boolean isValidPhoneNumber(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    // countryCode like "00966": true for a valid mobile number of that country.
    public static boolean validateUsing_libphonenumber(String countryCode, String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // parseInt drops leading zeros, so "00966" becomes 966, which libphonenumber turns into a
        // region code used to read a number written without its country prefix.
        String region = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(phone, region);
            return phoneUtil.isValidNumber(number)
                    && phoneUtil.getNumberType(number) == PhoneNumberUtil.PhoneNumberType.MOBILE;
        } catch (Exception e) {
            // Any parse failure counts as an invalid number rather than being passed on to the
            // caller.
            return false;
        }
    }
}
