/*
 * Offers one static method that returns a fixed event code string.
 */
package classes;

public class CallFirebaseEvent {
    public static String giveEventCode(){
        return "";
    }
}
