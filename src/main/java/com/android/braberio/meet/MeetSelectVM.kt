/*
 * Holds a match-filter screen's choices as LiveData: an age range, comma-joined multi-choice
 * strings for sexual and find, one star and a distance flag. initSelect loads the saved values
 * from AgeRangeHolder.FilterSettings, and clearSelect loads the defaults. The UI then changes the
 * choices through the update and handle methods, and saveSelect writes them back. Call initSelect
 * or clearSelect first, because updateLeftAge, updateRightAge and saveSelect read values with !!
 * and throw on null.
 */
package com.android.braberio.meet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.content.Context
import android.text.TextUtils
import com.android.lesdo.meet.AgeRangeHolder
import com.xabber.android.data.Application

class MeetSelectVM : ViewModel() {

    /**
     * Slider ends are kept as Float, and saveSelect truncates them to Int, so 24.7 is stored as
     * 24.
     */
    val leftAge: MutableLiveData<Float> = MutableLiveData()
    val rightAge: MutableLiveData<Float> = MutableLiveData()
    /**
     * sexual and find hold each chosen option followed by a comma, such as "a,b,".
     */
    val sexual: MutableLiveData<String> = MutableLiveData()// 性取向
    val star: MutableLiveData<String> = MutableLiveData()// 星座
    val find: MutableLiveData<String> = MutableLiveData()// 找更多
    val distance: MutableLiveData<Boolean> = MutableLiveData()// 距离
    /**
     * This is false after initSelect and true once saveSelect has stored every value.
     */
    val ok :MutableLiveData<Boolean> = MutableLiveData()

    fun updateLeftAge(age : Float){
        // The age is assigned only when it differs, so observers are not notified for an unchanged
        // age.
        if(leftAge.value!! != age){
            leftAge.value = age
        }
    }

    fun updateRightAge(age : Float){
        if(rightAge.value!! != age){
            rightAge.value = age
        }
    }

    fun clearSelect(){
        // 清空 清空永远是默认选项
        leftAge.value = AgeRangeHolder.FilterSettings.getDefaultLeftAge().toFloat()
        rightAge.value = AgeRangeHolder.FilterSettings.getDefaultRightAge().toFloat()
        sexual.value = AgeRangeHolder.FilterSettings.getDefaultSexual()
        find.value = AgeRangeHolder.FilterSettings.getDefaultFind()
        star.value = AgeRangeHolder.FilterSettings.getDefaultStar()
        distance.value = false
    }
    /**
     * 初始化选项
     */
    fun initSelect() {
        Application.getInstance().getSharedPreferences("braberio", Context.MODE_PRIVATE)
        sexual.value = AgeRangeHolder.FilterSettings.getSavedSexual()
        find.value = AgeRangeHolder.FilterSettings.getSavedFind()
        star.value = AgeRangeHolder.FilterSettings.getSavedStar()
        // A saved flag of 1 means distance is on, and any other number means off.
        distance.value = if(AgeRangeHolder.FilterSettings.getDistanceFlag() == 1) true else false
        leftAge.value = AgeRangeHolder.FilterSettings.getSavedLeftAge().toFloat()
        rightAge.value = AgeRangeHolder.FilterSettings.getSavedRightAge().toFloat()
        ok.value = false
    }


    /**
     * 保存选项
     */
    fun saveSelect(){
        AgeRangeHolder.FilterSettings.saveSexual(sexual.value!!)
        AgeRangeHolder.FilterSettings.saveFind(find.value!!)
        AgeRangeHolder.FilterSettings.saveStar(star.value!!)
        AgeRangeHolder.FilterSettings.saveDistanceFlag(if (distance.value!!) 1 else 0)
        AgeRangeHolder.FilterSettings.saveLeftAge(leftAge.value!!.toInt())
        AgeRangeHolder.FilterSettings.saveRightAge(rightAge.value!!.toInt())
        ok.value = true
    }


    fun handleSexual(sex: String){
        handleVaule(sex, sexual)
    }

    // 星座为单选：再次选择同一项则清空
    fun handleStar(stars: String){
        if(star.value == null){
            star.value = stars
        }else{
            star.value?.let {
                if(!TextUtils.equals(stars, it)){
                    star.value = stars
                }else{
                    // Picking the current star again sets an empty string, meaning no star is
                    // chosen.
                    star.value = ""
                }
            }
        }
    }

    fun handleFind(sex: String){
        handleVaule(sex, find)
    }

    /**
     * Removes the option plus its comma if present, otherwise appends it: with "a,b,", choosing
     * "a" gives "b," and choosing "c" gives "a,b,c,".
     */
    fun handleVaule(sex: String, selections: MutableLiveData<String>){
        val sb = StringBuilder(sex).append(",")  // 转成字符串
        if(selections.value == null){
            selections.value = (sb.toString())
        }else{
            selections.value?.let {
                selections.value = (if(it.contains(sb)){
                    it.replace(sb.toString(), "")
                }else{
                    it + sb.toString()
                })
            }
        }
    }

}
