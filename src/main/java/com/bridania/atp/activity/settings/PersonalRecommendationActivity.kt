package com.bridania.atp.activity.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bridania.atp.databinding.ActivityPersonalRecommendationBinding
import com.bridania.atp.utils.PersonalRecommendationController
import com.bridania.atp.utils.PersonalRecommendationUtils

/**
 * Settings page with one switch: personalised recommendation on or off. Turning it off asks for
 * confirmation first (PersonalRecommendationController).
 */
class PersonalRecommendationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPersonalRecommendationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalRecommendationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.switchView.isChecked = PersonalRecommendationUtils.isPersonalRecommendationEnabled()
        binding.switchView.setOnClickListener {
            PersonalRecommendationController.requestChange(this, binding.switchView.isChecked) {
                // A cancelled or unavailable change puts the switch back to the stored value.
                binding.switchView.isChecked = PersonalRecommendationUtils.isPersonalRecommendationEnabled()
            }
        }
    }
}
