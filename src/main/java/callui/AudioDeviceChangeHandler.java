package callui;

import com.twilio.audioswitch.AudioDevice;

import dalvinex.anonymous.texting.voip.CallService;

import java.util.List;

public final class AudioDeviceChangeHandler implements nc.p_2 {
    public static final AudioDeviceChangeHandler INSTANCE = new AudioDeviceChangeHandler();

    /**
     * Receives the available devices and the selected device. Both are ignored, and ec.h_2.a is
     * always returned.
     */
    @Override // nc.p_2
    public final Object f(Object a, Object b) {
        List<? extends AudioDevice> list = (List) a;
        AudioDevice audioDevice = (AudioDevice) b;
        int i = CallService.NONE;
        return ec.h_2.a;
    }
}
