/*
 * Has only a log tag and a final self-reference, with no behaviour.
 */
package jp.co.allenix.EcoDoraKenKen.model;

public class ECOV0000Model2 {
	
	private static final String TAG = "ECOV0000Model2";
	private final ECOV0000Model2 self = this;
	
}
