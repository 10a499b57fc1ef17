package com.selbetix;

import com.selbetix.application.SelbeTixApplication;
import org.junit.Test;
import static org.junit.Assert.*;

public class SmokeTest extends AppTest {
    @Test
    public void logsIn() {
        String phone = loggedInUser();
        assertEquals(phone, SelbeTixApplication.userinfo.mobilePhone);
    }
}
