#version 150

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform vec2 ScreenSize;
uniform float Phase;
uniform float Proximity;
uniform float Gust;
uniform vec2 Wind;
uniform float Time;

in vec2 screenUv;

out vec4 fragColor;

void main() {
    vec2 uv = screenUv;
    float edge = clamp(length(uv - vec2(0.5)) * 1.4, 0.0, 1.0);
    float a = edge * edge * clamp(Proximity, 0.0, 1.0) * (0.6 + 0.08 * Phase);
    fragColor = vec4(vec3(0.76, 0.6, 0.38) * (1.0 - 0.5 * edge), clamp(a, 0.0, 1.0));
}
