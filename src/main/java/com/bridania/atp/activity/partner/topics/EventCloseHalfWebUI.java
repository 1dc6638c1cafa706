package com.bridania.atp.activity.partner.topics;

import androidx.annotation.Keep;

@Keep
public final class EventCloseHalfWebUI {
}
