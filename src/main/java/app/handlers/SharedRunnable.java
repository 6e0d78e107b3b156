package app.handlers;

import java.util.ArrayList;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ReservedNumbersDao;
import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallService;

/**
 * One Runnable type for several callers. Each constructor fixes kind, and run() casts target back
 * by that kind: the call screen is closed, the speakerphone route is applied again, the
 * reserved-numbers table is replaced by a new list, or one reserved number is marked as expiring.
 */
public final class SharedRunnable implements Runnable {

    /**
     * kind 0 call screen, 1 call service, 2 list of reserved numbers, 3 number string. target's
     * runtime type must match kind, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SharedRunnable(CallActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public SharedRunnable(CallService service) {
        this.kind = 1;
        this.target = service;
    }

    public SharedRunnable(ArrayList<ReservedNumber> numbers) {
        this.kind = 2;
        this.target = numbers;
    }

    public SharedRunnable(String number) {
        this.kind = 3;
        this.target = number;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0:
                ((CallActivity) target).finish();
                break;
            case 1:
                ((CallService) target).setSpeakerOn(true);
                break;
            case 2: {
                ReservedNumbersDao dao = AnonymousTextingDataBase.getInstance().reservedNumbersDao();
                // Delete then insert replaces the table with the list: numbers not in the list are
                // gone afterwards.
                dao.removeAllNumbers();
                dao.insertReservedNumbers((ArrayList<ReservedNumber>) target);
                break;
            }
            // Any kind other than 0 to 2 is treated as a number string.
            default: {
                ReservedNumbersDao dao = AnonymousTextingDataBase.getInstance().reservedNumbersDao();
                ReservedNumber number = dao.findByNumber((String) target);
                // Numbers not stored on this device are ignored.
                if (number != null) {
                    number.setExpireSoon(true);
                    dao.updateNumber(number);
                }
                break;
            }
        }
    }
}
