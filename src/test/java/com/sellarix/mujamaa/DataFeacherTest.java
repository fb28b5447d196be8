/*
 * Drives DataFeacher against a running ApiServer and checks what its reply callback receives. The
 * lambda built in feacher() copies each reply into the fields data, status and ok, and each test
 * waits for status to become non-null before asserting. setUp starts the server before every test,
 * so the test that takes it offline restarts it in its finally block. The tests cover a server
 * error reply, no server at all, a booking sent with a logged-in member's token, and departments
 * saved for DBFunction.
 */
package com.sellarix.mujamaa;

import android.app.Activity;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.AddRequestModel;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * DataFeacher's mapping of replies to Result(data, status, ok), through real requests to ApiServer.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFeacherTest {
    /**
     * Set by setUp; read for the bookings the server recorded and for its seed data.
     */
    ApiServer server;
    Object data;
    String status;
    boolean ok;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    DataFeacher feacher() {
        // Cleared before each request so that the wait on status != null waits for this request's
        // reply. The booking test makes two requests on one test instance, so without this the
        // second wait would pass at once.
        status = null;
        // DataFeacher needs an Activity, so Robolectric builds and sets up a blank one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new DataFeacher(activity, (d, s, k) -> {
            data = d;
            status = s;
            ok = k;
        });
    }

    MemberModel member(String password) {
        MemberModel member = new MemberModel();
        member.mobile = "966501234567";
        member.password = password;
        return member;
    }

    @Test
    public void errorDetailsReachTheCallback() {
        // With a wrong password the callback gets status "error", ok false, and the server's error
        // details inside data.
        feacher().loginHandle(member("wrong"), false);
        TestServer.await(() -> status != null);
        assertEquals("error", status);
        assertFalse(ok);
        assertEquals("The mobile or the password is wrong.", ((ResultAPIModel) data).error.details[0]);
    }

    @Test
    public void noServerGivesFail() throws Exception {
        TestServer.offline();
        // The server is restarted in finally whether or not the await succeeds.
        try {
            feacher().getServices(false);
            TestServer.await(() -> status != null);
        } finally {
            TestServer.start();
        }
        assertEquals("fail", status);
        assertNull(data);
        assertFalse(ok);
    }

    @Test
    public void acceptedBookingCarriesTheToken() {
        feacher().loginHandle(member("123456"), false);
        TestServer.await(() -> status != null);
        assertTrue(ok);
        // Saving the logged-in member makes addNewRequest send that member's token. The server
        // then records the booking under that member, whose id is 1 here.
        UtilityApp.setUserData((MemberModel) ((ResultAPIModel) data).data);

        AddRequestModel request = new AddRequestModel();
        request.serviceId = 1;
        request.departmentId = 2;
        request.doctorId = 2;
        // Today's date as yyyy-mm-dd, from LocalDate.toString.
        request.bookingAt = LocalDate.now().toString();
        feacher().addNewRequest(request, false);
        TestServer.await(() -> status != null);
        assertEquals("success", status);
        assertTrue(ok);
        // The newest booking, the last one in server.bookings, must belong to the member whose
        // token was sent.
        assertEquals(1, server.bookings.get(server.bookings.size() - 1).memberId);
    }

    @Test
    public void getSectionsIsSavedForDBFunction() {
        feacher().getSections(false);
        TestServer.await(() -> status != null);
        assertTrue(ok);
        // Every department in the server's seed must be saved, and the saved department at index 1
        // is Pediatrics.
        assertEquals(server.seed.getAsJsonArray("departments").size(), DBFunction.getSections().size());
        assertEquals("Pediatrics", DBFunction.getSections().get(1).title);
    }
}
