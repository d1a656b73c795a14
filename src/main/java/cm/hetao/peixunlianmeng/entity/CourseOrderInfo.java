/*
 * Collects the fields of a course order form as Strings: student name, ID number, up to three
 * phone numbers, pay mode and amount, plus an int id. The setters store whatever they receive
 * without validation or trimming, so format checks must happen before values reach this object. A
 * static getter exposes the serialVersionUID.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CourseOrderInfo implements Serializable
{

      private static final long serialVersionUID = 1520210320960514614L;

      public int mId;
      public String student_name;
      /**
       * A String keeps leading zeros and any letters in the value, which an int would lose.
       */
      public String ID_number;
      public String tel1;
      public String tel2;
      public String tel3;
      public String pay_mode;
      /**
       * amount is text; converting it to a number is left to the code that reads it, and a
       * non-numeric string would fail only there.
       */
      public String amount;

      /**
       * Returns the same constant the serialization mechanism uses for version checks.
       */
      public static long getSerialversionuid()
      {
            return serialVersionUID;
      }

      public String getAmount() {
  		return amount;
  	}

  	public void setAmount(String amount) {
  		this.amount = amount;
  	}

      /**
       * @return 返回 pay_mode
       */
      public String getPay_mode()
      {
            return pay_mode;
      }

      /**
       * @param pay_mode 要设置的 pay_mode
       */
      public void setPay_mode(String pay_mode)
      {
            this.pay_mode = pay_mode;
      }

      public int getmId()
      {
            return mId;
      }

      public void setmId(int mid)
      {
            this.mId = mid;
      }
      /**
       * @return 返回 student_name
       */
      public String getStudent_name()
      {
            return student_name;
      }

      public void setStudent_name(String name)
      {
            this.student_name = name;
      }
      /**
       * @return 返回 ID_number
       */
      public String getID_number()
      {
            return ID_number;
      }

      public void setID_number(String id)
      {
            this.ID_number = id;
      }

      public String getTel1()
      {
            return tel1;
      }

      public void setTel1(String mtel1)
      {
            this.tel1 = mtel1;
      }

      /**
       * @return 返回 tel2
       */
      public String getTel2()
      {
            return tel2;
      }

      public void setTel2(String mtel2)
      {
            this.tel2 = mtel2;
      }

      /**
       * @return 返回 tel3
       */
      public String getTel3()
      {
            return tel3;
      }

      public void setTel3(String mtel3)
      {
            this.tel3 = mtel3;
      }
}
