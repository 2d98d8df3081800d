package com.synerex.tibetancalendar.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    public enum VIEW_TYPE {
        CALENDAR_DAY, CALENDAR_MONTH, CONVERT, MORE, NEWS
    }
}
