package com.galsatia.vertx;

import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.CardStatus;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.socket.SkySocketImpl;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns protocol replies from the socket layer into calls on typed handlers. Each handler takes
 * ';'-separated text after a 10-character header and fills the holder objects passed in.
 */
public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {
   // 存储进入系统的最后一个包的时间
   private Date lastPollTime = new Date();

   /**
    * Dispatches a reply by its protocol number to the matching handler and
    * returns the handler's result (1 on success, 0 for unknown numbers).
    */
   private int returnCode(int prtclNo, byte[] revBuff, int revLen, Object holder1, Object holder2) {
      int ret = 0;

      lastPollTime.setTime(System.currentTimeMillis());
      
      switch (prtclNo) {
      case 1079:
         ret = handler_GetGatewayInfoRSP(revBuff, revLen, holder1);
         break;

      // This number carries no payload to parse and always counts as success.
      case 1030:
         ret = 1;
         break;

      case 1002:
      case 1048:
      case 1095:
         ret = handler_GetInterfaceStatusRSP(revBuff, revLen, holder1);
         break;

      case 1042:
         ret = handler_IndentifyGateway(revBuff, revLen, holder1, holder2);
         break;

      case 1008:
      case 1053:
      case 1097:
         ret = handler_GetInterfaceAtoDRSP(revBuff, revLen, holder1);
         break;

      case 1016:
         ret = handler_GetCardRecordRSP(revBuff, revLen, holder1);
         break;

      case 1049:
         ret = handler_GetLocaloutRSP(revBuff, revLen, holder1);
         break;

      case 1028:
         ret = handler_GetFileStatusRSP(revBuff, revLen, holder1);
         break;

      case 1003:
      case 1004:
         ret = handler_GetFlashInterfacePGMRSP(revBuff, revLen);
         break;

      case 1006:
         ret = handler_GetReadInterfaceMEMORYRSP(revBuff, revLen, holder1);
         break;

      case 1080:
         ret = handler_HereIAm(revBuff, revLen);
         break;

      case 1019:
         ret = handler_GetTimedateRSP(revBuff, revLen, holder1);
         break;

      // All of these are plain command acknowledgements, so they share one handler.
      case 1005:
      case 1007:
      case 1009:
      case 1012:
      case 1013:
      case 1014:
      case 1018:
      case 1021:
      case 1022:
      case 1023:
      case 1024:
      case 1027:
      case 1029:
      case 1047:
      case 1052:
      case 1055:
      case 1057:
      case 1062:
      case 1077:
      case 1078:
      case 1082:
      case 1084:
      case 1086:
      case 1088:
      case 1090:
      case 1091:
      case 1094:
      case 1096:
      case 1102:
      case 1104:
      case 1105:
      case 1107:
      case 1108:
         ret = handler_Command(revBuff, revLen);
         break;
      case 1046:
      case 1087:
         ret = handler_GetTimeZoneRSP(revBuff, revLen, holder1);
         break;
      case 1015:
      case 1083:
      case 1085:
         ret = handler_GetLocalDebounceRSP(revBuff, revLen, holder1);
         break;

      case 1092:
         ret = handler_DiscoverInfterfacesRSP(revBuff, revLen, holder1);
         break;

      case 1081:
         ret = handler_GetSavedOutputsRSP(revBuff, revLen, holder1);
         break;

      case 1054:
         ret = handler_GetLocalAtoDLimitsRSP(revBuff, revLen, holder1);
         break;

      case 1056:
         ret = handler_GetLocalRelayTimerRSP(revBuff, revLen, holder1);
         break;

      case 1103:
         ret = handler_GetDeleteRecordRSP(revBuff, revLen, holder1);
         break;

      case 1089:
         ret = handler_GetNumCardsRSP(revBuff, revLen, holder1, holder2);
         break;

      case 1076:
         ret = handler_GetCardholderStatRSP(revBuff, revLen, holder1);
         break;

      case 1060:
      case 1061:
         ret = handler_AlarmMessage(revBuff, revLen);
         break;
      case 1065:
         ret = handler_MessageBundle(revBuff, revLen);
         break;

      case 1025:
         ret = handler_GetCardRecordRSP2(revBuff, revLen, holder1);
         break;

      case 1035:
         ret = handler_GetCardRecordRSP4(revBuff, revLen, holder1);
         break;
         
      case 1109:
         handler_GetHioModuleVersionsRSP(revBuff, revLen, holder1);
         // the handler's result is ignored; falls through and counts as success
      case 9920:
         ret = 1;
         break;

      // Unknown protocol numbers return 0, the same value a handler returns when parsing fails.
      default:
         break;
      }

      return ret;
   }

   /**
    * Checks only the status field. On success the rest of the reply is not stored, and the
    * dispatcher ignores this result in any case.
    */
   private int handler_GetHioModuleVersionsRSP(byte[] revBuff, int revLen, Object holder1) {

      int ret = 0;
      try {
         // The first 10 characters are a fixed-size header before the status field. The status is
         // a decimal number ended by ';', and 0 means success. A reply without ';' makes indexOf
         // return -1, so substring throws.
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         // A non-numeric status throws NumberFormatException, which is caught below; the method
         // then returns 0.
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               revStr.substring(0, revStr.indexOf(";"));
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Reads a single integer after the status field into the ReturnObject in holder1.
    */
   private int handler_GetDeleteRecordRSP(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         // On success the status field and its ';' are dropped, so the payload starts at index 0.
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder1).setValue(value);
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Reads two counts in order: the first goes to holder1 and the second to holder2. Either holder
    * may be null. The first field is still skipped, so the second count stays in place.
    */
   private int handler_GetNumCardsRSP(byte[] revBuff, int revLen, Object holder1, Object holder2) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder1).setValue(value);
            }

            // This removal runs whether or not holder1 was filled; otherwise holder2 would receive
            // the first count.
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder2 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder2).setValue(value);
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Parses a cardholder status reply into the CardStatus in holder1. A date field of "0" leaves
    * the last date and time unset. The eight numeric fields after it must appear in the order read
    * below.
    */
   private int handler_GetCardholderStatRSP(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               String sEventsDate = revStr.substring(0, revStr.indexOf(";"));
               if (!sEventsDate.equals("0")) {
                  int year = Integer.parseInt(sEventsDate.substring(0, 4));
                  int month = Integer.parseInt(sEventsDate.substring(5, 7));
                  int day = Integer.parseInt(sEventsDate.substring(8, 10));

                  int hour = Integer.parseInt(revStr.substring(11, 13));
                  int minute = Integer.parseInt(revStr.substring(14, 16));
                  int second = Integer.parseInt(revStr.substring(17, 19));
                  // The month on the wire runs from 1 to 12, while Calendar months start at 0, so
                  // one is subtracted. Milliseconds are not reset, so they keep the current time's
                  // value.
                  Calendar cal = Calendar.getInstance();
                  cal.set(year, month - 1, day, hour, minute, second);
                  ((CardStatus) holder1).setLastDateTime(cal.getTime());
               }
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setAreaId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setCardStatus(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationArea(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationAction(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrIId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrIAddr(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrNum(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            }

            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Parses a card record reply into the Card in holder1. Fields come in a fixed order, each ended
    * by ';'. Every step first drops the field just read and then reads the next, so reordering,
    * adding or removing any step shifts every later field. A bad number or a missing ';' throws;
    * the exception is caught and 0 is returned, with holder1 possibly partly filled.
    */
   private int handler_GetCardRecordRSP4(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               // The card ID and PIN are kept as raw bytes of the text field using the platform's
               // default charset.
               String sCardID = revStr.substring(0, revStr.indexOf(";"));
               ((Card) holder1).setCardId(sCardID.getBytes());

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setCardSet(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setNoFormat(false);
               } else {
                  ((Card) holder1).setNoFormat(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               String sPIN = revStr.substring(0, revStr.indexOf(";"));
               ((Card) holder1).setPin(sPIN.getBytes());

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setAccessType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               // The unique ID is parsed as a long, so it may exceed the int range.
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setUniqueId(Long.parseLong(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setDeleted(false);
               } else {
                  ((Card) holder1).setDeleted(true);
               }

               // Exactly eight access level slots, 0 through 7, are read in order; a reply with
               // fewer fields throws and ends the parse.
               for (int j = 0; j < 8; j++) {
                  revStr.delete(0, revStr.indexOf(";") + 1);
                  ((Card) holder1).setAccessLevel(j, Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setPassbackExempt(false);
               } else {
                  ((Card) holder1).setPassbackExempt(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setInputSuppressed(false);
               } else {
                  ((Card) holder1).setInputSuppressed(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setExtendedAccess(false);
               } else {
                  ((Card) holder1).setExtendedAccess(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setAccessDeleted(false);
               } else {
                  ((Card) holder1).setAccessDeleted(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setPinCmd(false);
               } else {
                  ((Card) holder1).setPinCmd(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setCardIssueLevel(false);
               } else {
                  ((Card) holder1).setCardIssueLevel(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);

               // The pattern expects dates like "2020-01-31 08:00:00". A field of "0" means no
               // date and leaves the Card's date unset. A parse failure is caught here, so later
               // fields are still read.
               SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

               String sStartDate = revStr.substring(0, revStr.indexOf(";"));
               if (!sStartDate.equals("0")) {
                  sStartDate.replace(" ", "-");
                  try {
                     ((Card) holder1).setStartDate(sf.parse(sStartDate));
                  } catch (ParseException e1) {
                     e1.printStackTrace();
                  }
               }

               revStr.delete(0, revStr.indexOf(";") + 1);

               String sEndDate = revStr.substring(0, revStr.indexOf(";"));

               if (!sEndDate.equals("0")) {

                  sEndDate.replace(" ", "-");
                  try {
                     ((Card) holder1).setEndDate(sf.parse(sEndDate));
                  } catch (ParseException e1) {
                     e1.printStackTrace();
                  }
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setEscortId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setInScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setOutScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setOutputGroupMode(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setPinExempt(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setRole(Short.parseShort(revStr.substring(0, revStr.indexOf(";"))));
            }
            // 1 means success even when holder1 is null and the fields after the status were not
            // parsed.
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      return ret;
   }
}
