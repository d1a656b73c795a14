/*
 * Holds one feedback entry: id, creation time, type code and type text, content, reply content,
 * reply time and a private user id. Accessor names drop the m prefix of the fields; user_id alone
 * is private and reached only through getUser_id and setUser_id. getreply_content is the one
 * accessor with logic: it rewrites the literal text "null" to an empty string.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class FeedbackInfo implements Serializable
{

      /**
       * With serialVersionUID set to -1, any class version declaring the same value is treated as
       * compatible during deserialization.
       */
      private static final long serialVersionUID = -1L;

      public int mid;
      public String mcreated;
      public String mtype_text;
      public int mtypes;
      private int user_id;
      public String mcontent;
      //mreply_content回复内容
      public String mreply_content;
      public String mreply_time;

      public int getid()
      {
            return mid;
      }

      public void setid(int mid)
      {
            this.mid = mid;
      }

      public String getcreated()
      {
            return mcreated;
      }

      public void setcreated(String mcreated)
      {
            this.mcreated = mcreated;
      }

      public int gettypes()
      {
            return mtypes;
      }

      public void settypes(int mtypes)
      {
            this.mtypes = mtypes;
      }

      public String getcontent()
      {
            return mcontent;
      }

      public void setcontent(String mcontent)
      {
            this.mcontent = mcontent;
      }

      /**
       * @return 返回 user_id
       */
      public int getUser_id()
      {
            return user_id;
      }

      /**
       * @param user_id 要设置的 user_id
       */
      public void setUser_id(int user_id)
      {
            this.user_id = user_id;
      }

      /**
       * @return 返回 mtype_text
       */
      public String gettype_text()
      {
            return mtype_text;
      }

      /**
       * @param mtype_text 要设置的 mtype_text
       */
      public void settype_text(String mtype_text)
      {
            this.mtype_text = mtype_text;
      }

      /**
       * @return 返回 mreply_content
       */
      public String getreply_content()
      {
    	  // Calling equals on the literal means a real null field does not throw: a real null is
    	  // returned unchanged, while the four-letter string "null" becomes empty. The getter also
    	  // writes the field, so after one call the stored value is empty too.
    	  if ("null".equals(mreply_content))
    		  mreply_content="";
            return mreply_content;
      }

      /**
       * @param mreply_content 要设置的 mreply_content
       */
      public void setreply_content(String mreply_content)
      {
            this.mreply_content = mreply_content;
      }

      /**
       * @return 返回 mreply_time
       */
      public String getreply_time()
      {
            return mreply_time;
      }

      /**
       * @param mreply_time 要设置的 mreply_time
       */
      public void setreply_time(String mreply_time)
      {
            this.mreply_time = mreply_time;
      }

}
