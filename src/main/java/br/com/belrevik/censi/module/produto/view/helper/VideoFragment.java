/*
 * Holds the fragment for one pager page, either given at construction or created on first request
 * from clazz with arguments attached and then cached. If creation fails, createFragment prints the
 * stack trace and returns null.
 */
package br.com.belrevik.censi.module.produto.view.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class VideoFragment
{

  private Fragment fragment;
  private Class<? extends Fragment> clazz;
  private Bundle arguments;
  
  public VideoFragment(final Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  
  public Fragment createFragment()
  {
    try
    {
      if (this.fragment == null)
      {
        this.fragment = this.clazz.newInstance();
        this.fragment.setArguments(this.arguments);
      }
      else
      {
        return this.fragment;
      }
      return this.fragment;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  
  public Fragment getFragment()
  {
    return this.fragment;
  }

}
